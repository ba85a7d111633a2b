package cn.uc.gamesdk.lib.global;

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

public interface UniversalCallback<T> {
    void callback(Integer p0, T p1);
}
