package com.selsabex.treeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.models.Notification.NotificationModel;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.signInAndSignUp.LoginModel;

import java.util.List;

/**
 * The app's stored values, in one preferences file. Setters take the value first, then the key,
 * then the context. Models and lists are stored as Gson JSON.
 */
public class CustomSharedPreferences {

    private static final String PREFERENCES_NAME = "treeapp_preferences";
    private final Gson gson = new Gson();

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public String getString(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    public void setString(String value, String key, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns false when nothing is stored under key.
     */
    public boolean getBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    public void setBoolean(boolean value, String key, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when no profile is stored under key.
     */
    public ApiMeModel getApiMeModel(String key, Context context) {
        return gson.fromJson(getString(key, context), ApiMeModel.class);
    }

    public void setApiMeModel(ApiMeModel apiMeModel, String key, Context context) {
        setString(gson.toJson(apiMeModel), key, context);
    }

    public void setLoginAccess(LoginModel loginModel, String key, Context context) {
        setString(gson.toJson(loginModel), key, context);
    }

    /**
     * Returns null when no list is stored under key.
     */
    public List<CategoryModel> getCategoryList(String key, Context context) {
        return gson.fromJson(getString(key, context), new TypeToken<List<CategoryModel>>() {
        }.getType());
    }

    public void setCategoryList(List<CategoryModel> categoryList, String key, Context context) {
        setString(gson.toJson(categoryList), key, context);
    }

    public void setNotificationList(List<NotificationModel> notificationList, String key, Context context) {
        setString(gson.toJson(notificationList), key, context);
    }

    public void setTreeList(List<MyTreeFeed> treeList, String key, Context context) {
        setString(gson.toJson(treeList), key, context);
    }

    /**
     * Removes every stored value: token, flags, profile and cached lists.
     */
    public void clearAllPreferences(Context context) {
        preferences(context).edit().clear().apply();
    }
}
