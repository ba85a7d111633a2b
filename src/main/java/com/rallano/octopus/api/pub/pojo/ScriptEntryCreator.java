/*
 * Supplies the Parcelable.Creator for ScriptEntry: each interface method forwards to a public
 * helper that either builds an entry from the Parcel or allocates a typed array.
 */
package com.rallano.octopus.api.pub.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class ScriptEntryCreator implements Parcelable.Creator<ScriptEntry> {

    @Override
    public ScriptEntry createFromParcel(Parcel in) {
        return this.createScriptEntry(in);
    }

    @Override
    public ScriptEntry[] newArray(int size) {
        return this.newScriptEntryArray(size);
    }

    /**
     * 创建ScriptEntry对象
     */
    public ScriptEntry createScriptEntry(Parcel in) {
        // Compiles only because this class shares ScriptEntry's package.
        return new ScriptEntry(in);
    }

    /**
     * 创建ScriptEntry数组
     */
    public ScriptEntry[] newScriptEntryArray(int size) {
        return new ScriptEntry[size];
    }

}
