package com.freshchat.consumer.sdk.beans.fragment;

/**
 * Base type of the parts that a message is made of.
 */
public abstract class MessageFragment {
}
