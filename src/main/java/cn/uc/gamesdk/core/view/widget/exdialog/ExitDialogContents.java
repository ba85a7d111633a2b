package cn.uc.gamesdk.core.view.widget.exdialog;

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

public class ExitDialogContents {
    public static void set(JSONArray p0) {
        // SKELETON
    }
}
