package cn.uc.gamesdk.core.view.drawable;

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

public class ButtonDrawable {
    public ButtonDrawable(int p0, int p1, int p2, int p3) {
    }
    public Drawable build() {
        // SKELETON
        return null;
    }
}
