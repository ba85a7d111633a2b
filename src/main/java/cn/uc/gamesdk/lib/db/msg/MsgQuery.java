package cn.uc.gamesdk.lib.db.msg;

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

public class MsgQuery {
    public JSONArray queryMessages(String[] p0, String p1, int p2) {
        // SKELETON
        return null;
    }
}
