package com.selsabex.treeapp.models.newSignUp;

/**
 * Sign-up data held by GlobalState; nothing fills or reads it yet.
 */
public class TreeSignUpModel {
}
