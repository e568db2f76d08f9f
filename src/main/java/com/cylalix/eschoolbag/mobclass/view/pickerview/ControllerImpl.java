/*
 * A picker controller that only keeps the PickerConfig it is built with.
 */
package com.cylalix.eschoolbag.mobclass.view.pickerview;

import com.cylalix.eschoolbag.mobclass.view.pickerview.config.PickerConfig;

public class ControllerImpl implements IController {
    private final PickerConfig config;

    public ControllerImpl(PickerConfig config) {
        this.config = config;
    }
}
