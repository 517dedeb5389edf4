package com.matkit.theme1.activity;

/**
 * Theme 1 main screen when the menu type setting is TABBAR: the same start-up load, showcase menu
 * and container as the list form.
 */
public class Theme1MainTabbarActivity extends Theme1MainActivity {
}
