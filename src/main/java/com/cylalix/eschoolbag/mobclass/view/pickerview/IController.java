package com.cylalix.eschoolbag.mobclass.view.pickerview;

/** Controller of a picker's wheels. */
public interface IController {
}
