package net.cylalix.app.eyu.ui.register_new.widget.model;

/**
 * One entry of the province/city/district list (EyuApplication.addressList).
 */
public class Address {
}
