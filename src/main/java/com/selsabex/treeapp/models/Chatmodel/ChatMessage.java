package com.selsabex.treeapp.models.Chatmodel;

/**
 * Message part of a chat socket event; the app reads its fields from the raw JSON.
 */
public class ChatMessage {
}
