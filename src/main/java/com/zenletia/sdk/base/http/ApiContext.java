package com.zenletia.sdk.base.http;

/**
 * The HTTP request behind an ApiCall, as sent; LogManager.reportApiException logs it.
 */
public class ApiContext extends HttpRequest {
}
