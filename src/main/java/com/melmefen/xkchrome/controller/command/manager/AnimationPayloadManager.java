package com.melmefen.xkchrome.controller.command.manager;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.primitives.Bytes;
import com.melmefen.xkchrome.ble.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Queues a payload as numbered packets of up to 20 bytes and writes one packet every 20 ms on a
 * Timer thread. One manager serves one connection, so each command's packets go out whole and
 * after those queued before it.
 */
public class AnimationPayloadManager {
    Timer animationTimer = null;
    AnimationTimerTask animationTimerTask = null;
    public List<byte[]> payLoadList = new ArrayList<>();
    BluetoothLeService mBluetoothLeService;
    BluetoothGatt mBluetoothGatt;

    public AnimationPayloadManager(BluetoothLeService mBluetoothLeService, BluetoothGatt mBluetoothGatt) {
        this.mBluetoothLeService = mBluetoothLeService;
        this.mBluetoothGatt = mBluetoothGatt;
        payLoadList = new ArrayList<>();
    }

    /**
     * Adds payLoads to the end of the caller's colorPayLoadList in place. This happens before the
     * service null check, so the list grows even when nothing is sent.
     */
    public synchronized void managePayload(List<Byte> colorPayLoadList, List<Short> payLoads) {
        List<Byte> byteList = new ArrayList<>();
        for (int i = 0; i < payLoads.size(); i++) {
            // Only the low 8 bits of each short are kept. For example, 0x01FF becomes the byte
            // 0xFF.
            byteList.add((byte) (short) payLoads.get(i));
        }
        colorPayLoadList.addAll(byteList);

        byte[] data = new byte[0];
        if (mBluetoothLeService == null) {
            Log.e("AnimationPayloadManager", "BluetoothLeService object is null");
            return;
        }

        // 19 data bytes per packet, each packet is prefixed with one header byte
        List<List<Byte>> partitionList = Lists.partition(colorPayLoadList, 19);
        // This is the index of the last packet. For example, 45 bytes split into 19 + 19 + 7,
        // giving 3 packets and a largestInt of 2. An empty list gives -1 and no packets. A nibble
        // holds only 0..15, so the header is exact for at most 16 packets (304 data bytes).
        int largestInt = partitionList.size() - 1;
        int index = 0;
        // The packets join the end of the queue that the running timer drains.
        for (List<Byte> item : partitionList) {
            List<Byte> itemByte = new ArrayList<>(item);
            // header: last packet index in the high nibble, this packet's index in the low nibble
            itemByte.add(0, (byte) ((largestInt << 4) | index));
            data = new byte[itemByte.size()];
            data = Bytes.toArray(itemByte);
            payLoadList.add(data);
            index += 1;
        }
        if (animationTimer == null) {
            startAnimationTimer();
        }
    }


    /**
     * The first tick fires at once, and each later tick sends at most one packet, so consecutive
     * writes are at least 20 ms apart.
     */
    public void startAnimationTimer() {
        try {
            animationTimer = new Timer();
            animationTimerTask = new AnimationTimerTask();
            animationTimer.schedule(animationTimerTask, 0, 20);
        } catch (Exception e) {
            e.printStackTrace();
            stopAnimationtimer();
        }
    }

    /**
     * Both the Timer and its task are cancelled and cleared. This happens only when a Timer
     * exists.
     */
    private void stopAnimationtimer() {
        try {
            if (animationTimer != null) {
                animationTimer.cancel();
                animationTimer = null;
                animationTimerTask.cancel();
                animationTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A packet is removed only after the write returns. If the write throws, the packet stays
     * queued and the timer is stopped. Once the queue is empty, the next tick stops the timer.
     */
    private class AnimationTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (AnimationPayloadManager.this) {
                try {
                    if (payLoadList.size() > 0) {
                        byte[] data = payLoadList.get(0);
                        mBluetoothLeService.manageWriteChar("458A7133-0009-4E37-A4A4-5D8492586977", data, mBluetoothGatt);
                        payLoadList.remove(0);
                    } else {
                        stopAnimationtimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopAnimationtimer();
                }
            }
        }

    }
}
