/*
 * Carries the request and response of one HTTP request, so actions, controllers and PageG.write
 * get both through one argument. GlibServlet builds a new one for each request.
 */
package com.hp.vse.ui.glib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request and the response of one HTTP request.
 */
public class Context {

    private final HttpServletRequest request;
    private final HttpServletResponse response;

    public Context(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }
}
