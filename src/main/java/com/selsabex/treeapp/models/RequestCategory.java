package com.selsabex.treeapp.models;

/**
 * Answer of /api/categories/request_category; the app reads nothing from it.
 */
public class RequestCategory {
}
