/*
 * Stand-in for the Hyphenate chat client's contact listener (plain stand-in, see EMClient): the
 * chat server tells the app of a contact invitation. Only the member the app implements.
 */
package com.hyphenate;

public interface EMContactListener {

    void onContactInvited(String username, String reason);
}
