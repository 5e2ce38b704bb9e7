package com.cyralin.eastfirst.common.domain.model;

/**
 * The index of the page the news pager shows, kept across rebuilds of its channel list.
 */
public class PageHolder {
    public static int page;
}
