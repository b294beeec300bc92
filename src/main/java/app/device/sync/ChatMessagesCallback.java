package app.device.sync;

import androidx.lifecycle.MutableLiveData;

import find.my.device.data.api.CallHandler;
import find.my.device.data.api.models.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import messages.ChatMessageItem;

/**
 * Posts the messages of a conversation, mapped for the details screen, in the server's order. The
 * kind tells call sites apart.
 */
public final class ChatMessagesCallback implements CallHandler.OnSuccessListener {

    public final int kind;
    public final MutableLiveData liveData;

    public ChatMessagesCallback(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void result(Object messages) {
        List<ChatMessageItem> items = new ArrayList<>();
        // The answer must be a list of ChatMessage; anything else fails the cast, and a null
        // answer throws.
        for (Object element : (List) messages) {
            ChatMessage message = (ChatMessage) element;
            ChatMessageItem item = new ChatMessageItem();
            item.text = message.getText();
            item.date = message.getDate();
            items.add(item);
        }
        // An empty conversation is posted as a success with an empty list, not as empty.
        liveData.setValue(Result.success(items));
    }
}
