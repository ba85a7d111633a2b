package cn.uc.gamesdk.core.view.update;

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

public class ConfirmDialog {
    public ConfirmDialog(Activity p0) {
    }
    public void setConfig(cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig p0) {
        // SKELETON
    }
}
