package cn.uc.gamesdk.lib.msg;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import java.io.*;
import java.util.*;
import org.json.*;

public class MsgInfo {
    public String getMsgId() {
        // SKELETON
        return null;
    }
    public String getTemplateId() {
        // SKELETON
        return null;
    }
    public int getUcid() {
        // SKELETON
        return 0;
    }
}
