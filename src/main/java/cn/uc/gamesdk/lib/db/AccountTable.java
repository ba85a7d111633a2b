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

public class AccountTable {
    public cn.uc.gamesdk.lib.model.AccountRecord findBy(String p0, String p1) {
        // SKELETON
        return null;
    }
}
