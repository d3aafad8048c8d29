package com.example.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidTest {
    private UnityAndroid bridge;

    @Before
    public void startGame() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        bridge = new UnityAndroid(); // as the game creates it: finds its activity in UnityPlayer.currentActivity
        VivoUnionSDK.getCompleteOrders().clear(); // the SDK stand-in's record outlives a test
    }

    @Test
    public void initSdkRegistersTheMissedOrderHandler() {
        bridge.initSdk();
        shadowOf(Looper.getMainLooper()).idle();
        MissOrderEventHandler handler = VivoUnionSDK.getMissOrderEventHandler();
        assertNotNull(handler);
        // It is the bridge's handler: missed orders it is handed are reported complete.
        handler.process(Collections.singletonList(new OrderResultInfo("T9")));
        assertEquals(Collections.singletonList("T9"), VivoUnionSDK.getCompleteOrders());
    }

    @Test
    public void exitAsksAndEachAnswerReachesItsCallback() {
        assertEquals("确定", answerExit(DialogInterface.BUTTON_POSITIVE));
        assertEquals("取消", answerExit(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Calls Exit, answers the confirmation with the button, and returns what the bridge's callback logged. */
    private String answerExit(int button) {
        bridge.Exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LZ-----");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void checkOrderReportsTheOrdersCompleteAndNothingForNone() {
        bridge.checkOrder(Collections.<OrderResultInfo>emptyList());
        assertTrue(VivoUnionSDK.getCompleteOrders().isEmpty());
        bridge.checkOrder(Arrays.asList(new OrderResultInfo("T1"), new OrderResultInfo("T2")));
        assertEquals(Arrays.asList("T1", "T2"), VivoUnionSDK.getCompleteOrders());
    }
}
