package net.cylalix.app.eyu.http;

/**
 * Handle of a running request of the app's own HTTP client, kept by screens that may cancel it.
 */
public class HttpHandler {
}
