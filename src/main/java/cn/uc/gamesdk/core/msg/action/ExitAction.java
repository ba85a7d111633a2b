package cn.uc.gamesdk.core.msg.action;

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

public class ExitAction extends MsgAction {
    public ExitAction(JSONObject p0, cn.uc.gamesdk.lib.msg.MsgInfo p1) {
        super(p0, p1);
    }
    protected void doAction() {
        // SKELETON
    }
}
