package cn.uc.gamesdk.core.view;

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

public class ActionButton extends Button {
    public ActionButton(int p0, Context p1) {
        super(p1);
    }
    public void setLabel(String p0) {
        // SKELETON
    }
}
