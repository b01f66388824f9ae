/*
 * Holds one text pair (source and target), a time string, an id and a flag for whether it is an
 * incoming message, and moves it between components as an Android Parcelable. writeToParcel and
 * CREATOR have to keep the same field order, because a Parcel stores values by position and not by
 * name.
 */
package com.dorrimex.trans.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is source, target, chatTime, the flag as 1 or 0, then id.
        // createFromParcel reads in exactly this order, so reordering either side silently swaps
        // fields.
        dest.writeString(source);
        dest.writeString(target);
        dest.writeString(chatTime);
        dest.writeInt(isComeMsg?1:0);
        dest.writeString(id);
    }
    public static final Parcelable.Creator<ChatEntity> CREATOR = new Parcelable.Creator<ChatEntity>(){
        @Override
        public ChatEntity createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls fill source,
            // target and chatTime in write order. The id is read last and set separately because
            // the constructor takes no id.
            ChatEntity chatEntity = new ChatEntity(source.readString(), source.readString(),
                    source.readString(), source.readInt());
            chatEntity.setId(source.readString());
            return chatEntity;
        }

        @Override
        public ChatEntity[] newArray(int size) {
            return new ChatEntity[size];
        }
    };
    /**
     * Any nonzero int counts as incoming: 1 or -1 gives true, 0 gives false. id is not assigned
     * here, so it stays null until setId is called.
     */
    public ChatEntity(String _source, String _target, String _chatTime, int _isComeMeg) {
        chatTime = _chatTime;
        source = _source;
        target = _target;
        isComeMsg = (_isComeMeg != 0);
    }
    /**
     * The default entry has empty strings for every text field, including id, and counts as
     * incoming.
     */
    public ChatEntity() {
        id = "";
        chatTime = "";
        source = "";
        target = "";
        isComeMsg = true;
    }

    /**
     * Builds four lines of text, for example "source:a\ntarget:b\ntime:t\niscome:true". The id is
     * left out.
     */
    public String ShowChat() {
        StringBuilder sb = new StringBuilder();
        sb.append("source:" + source + "\n");
        sb.append("target:" + target + "\n");
        sb.append("time:" + chatTime + "\n");
        sb.append("iscome:" + ((isComeMsg) ? "true" : "false"));
        return sb.toString();
    }
    private String id;
    private String chatTime;
    private String source;
    private String target;
    private boolean isComeMsg;
    public String getId() {
        return id;
    }
    public void setId(String _id) {
        this.id = _id;
    }
    public String getChatTime() {
        return chatTime;
    }
    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getTarget() {
        return target;
    }
    public void setTarget(String target) {
        this.target = target;
    }
    public boolean isComeMsg() {
        return isComeMsg;
    }
    public void setComeMsg(boolean isComeMsg) {
        this.isComeMsg = isComeMsg;
    }
}
