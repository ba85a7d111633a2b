package cn.uc.gamesdk.lib.service;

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

public class MsgService {
    public static cn.uc.gamesdk.lib.service.MsgService getInstance() {
        // SKELETON
        return null;
    }
    public void reportClick(String p0, int p1) {
        // SKELETON
    }
    public void setNolongerDisplay(String p0, int p1, int p2) {
        // SKELETON
    }
}
