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

public class GameParam {
    public int getCpId() {
        // SKELETON
        return 0;
    }
    public cn.uc.gamesdk.lib.global.FeatureSwitch getFeatureSwitch() {
        // SKELETON
        return null;
    }
    public int getGameId() {
        // SKELETON
        return 0;
    }
    public int getServerId() {
        // SKELETON
        return 0;
    }
    public String getServerName() {
        // SKELETON
        return null;
    }
}
