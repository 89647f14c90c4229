// Stand-in for the OpenIM SDK's conversation body: who or what a conversation is with.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
