package cn.uc.gamesdk.core.view.widget.dialog;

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

public abstract class BaseDialog extends Dialog {
    protected View contentView;
    public BaseDialog(Activity p0) {
        super(p0);
    }
    protected abstract void applyContentView(View p0);
    protected void attachLayout(View p0) {
        // SKELETON
    }
}
