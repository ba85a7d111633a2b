package cn.uc.gamesdk.lib.db;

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

public class DbHelper {
    public static cn.uc.gamesdk.lib.db.AccountTable getAccountTable() {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.lib.db.msg.MsgQuery getMsgTable() {
        // SKELETON
        return null;
    }
}
