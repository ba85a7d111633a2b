package cn.uc.downloadlib.parameter;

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

public class Constant {

    public static class ResourceType {
        public static final int RES_TYPE_HTTPS = 1;
    }

}
