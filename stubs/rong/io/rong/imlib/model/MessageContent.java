/* Stand-in for RongCloud's message content (see io.rong.imlib.RongIMClient). */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
