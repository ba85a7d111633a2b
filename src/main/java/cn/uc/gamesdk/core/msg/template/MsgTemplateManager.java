package cn.uc.gamesdk.core.msg.template;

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

public class MsgTemplateManager {
    public static cn.uc.gamesdk.core.msg.template.MsgTemplateManager getInstance() {
        // SKELETON
        return null;
    }
    public cn.uc.gamesdk.core.msg.template.MsgTemplate getTemplate(boolean p0, String p1) {
        // SKELETON
        return null;
    }
}
