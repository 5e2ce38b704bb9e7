/*
 * Broadcasts integer event codes to java.util.Observable observers through one shared instance. A
 * caller passes a code to notifyWithCode, which wraps it in a NotifyMsgEntity, or hands a ready
 * entity to postMessage. Either way, delivery is passed to CommonUtils.runOnMainThread, and each
 * observer receives the entity as the update argument. The NOTIFY_CODE constants are the values
 * callers put into that entity.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.Observable;

/**
 * 消息通知管理类
 * <p>
 * 使用观察者模式分发事件，每个 NOTIFY_CODE 对应一种事件类型，
 * 观察者通过 update() 回调接收 NotifyMsgEntity。
 * </p>
 */
public class MessageNotifier extends Observable {

    /**
     * Created on first use by getInstance and kept for the life of the process. The private
     * constructor leaves getInstance as the only way to obtain it, so all observers register on
     * this one object.
     */
    private static MessageNotifier instance;

    /**
     * synchronized stops two threads calling at the same moment from each creating an instance,
     * which would split observers between two objects.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    private MessageNotifier() {
    }

    /**
     * Observers get a fresh entity on which only setCode is applied here, so they should read
     * nothing but the code from this path.
     */
    public void notifyWithCode(int code) {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(code);
        postMessage(msg);
    }

    /**
     * 在主线程分发消息给所有观察者
     *
     * @param msg 通知消息实体
     */
    public void postMessage(final NotifyMsgEntity msg) {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // setChanged has to come first. Observable.notifyObservers does nothing unless the
                // changed flag is set, and it clears the flag after notifying, so every post needs
                // its own setChanged in the same Runnable.
                setChanged();
                notifyObservers(msg);
            }
        });
    }

    public static boolean notifyEnabled = false;

    /**
     * Codes are plain ints with no range check, and an observer tells events apart only by
     * comparing the entity's code with these values. Values are declared out of numeric order (149
     * to 151 come after 173), so search the whole list before adding a code, or a second duplicate
     * value could slip in.
     */
    public static final int NOTIFY_CODE_NEG_12 = -12;
    public static final int NOTIFY_CODE_NEG_11 = -11;
    public static final int NOTIFY_CODE_NEG_10 = -10;
    public static final int NOTIFY_CODE_NEG_9 = -9;
    public static final int NOTIFY_CODE_NEG_8 = -8;
    public static final int NOTIFY_CODE_NEG_7 = -7;
    public static final int NOTIFY_CODE_NEG_6 = -6;
    public static final int NOTIFY_CODE_NEG_5 = -5;
    public static final int NOTIFY_CODE_NEG_4 = -4;
    public static final int NOTIFY_CODE_NEG_3 = -3;
    public static final int NOTIFY_CODE_NEG_1 = -1;
    public static final int NOTIFY_CODE_0 = 0;
    public static final int NOTIFY_CODE_1 = 1;
    public static final int NOTIFY_CODE_2 = 2;
    public static final int NOTIFY_CODE_3 = 3;
    public static final int NOTIFY_CODE_4 = 4;
    public static final int NOTIFY_CODE_5 = 5;
    public static final int NOTIFY_CODE_6 = 6;
    public static final int NOTIFY_CODE_7 = 7;
    public static final int NOTIFY_CODE_9 = 9;
    public static final int NOTIFY_CODE_10 = 10;
    public static final int NOTIFY_CODE_11 = 11;
    public static final int NOTIFY_CODE_12 = 12;
    public static final int NOTIFY_CODE_13 = 13;
    public static final int NOTIFY_CODE_14 = 14;
    public static final int NOTIFY_CODE_15 = 15;
    public static final int NOTIFY_CODE_16 = 16;
    public static final int NOTIFY_CODE_17 = 17;
    public static final int NOTIFY_CODE_18 = 18;
    public static final int NOTIFY_CODE_19 = 19;
    public static final int NOTIFY_CODE_20 = 20;
    public static final int NOTIFY_CODE_21 = 21;
    public static final int NOTIFY_CODE_22 = 22;
    public static final int NOTIFY_CODE_25 = 25;
    public static final int NOTIFY_CODE_26 = 26;
    public static final int NOTIFY_CODE_27 = 27;
    public static final int NOTIFY_CODE_152 = 152;
    public static final int NOTIFY_CODE_153 = 153;
    public static final int NOTIFY_CODE_154 = 154;
    public static final int NOTIFY_CODE_155 = 155;
    public static final int NOTIFY_CODE_156 = 156;
    public static final int NOTIFY_CODE_157 = 157;
    public static final int NOTIFY_CODE_158 = 158;
    public static final int NOTIFY_CODE_161 = 161;
    public static final int NOTIFY_CODE_162 = 162;
    public static final int NOTIFY_CODE_163 = 163;
    public static final int NOTIFY_CODE_164 = 164;
    public static final int NOTIFY_CODE_165 = 165;
    public static final int NOTIFY_CODE_166 = 166;
    public static final int NOTIFY_CODE_167 = 167;
    public static final int NOTIFY_CODE_168 = 168;
    public static final int NOTIFY_CODE_169 = 169;
    public static final int NOTIFY_CODE_170 = 170;
    public static final int NOTIFY_CODE_171 = 171;
    public static final int NOTIFY_CODE_172 = 172;
    public static final int NOTIFY_CODE_173 = 173;
    public static final int NOTIFY_CODE_149 = 149;
    public static final int NOTIFY_CODE_150 = 150;
    public static final int NOTIFY_CODE_151 = 151;
    public static final int NOTIFY_CODE_47 = 47;
    public static final int NOTIFY_CODE_48 = 48;
    public static final int NOTIFY_CODE_49 = 49;
    public static final int NOTIFY_CODE_50 = 50;
    public static final int NOTIFY_CODE_60 = 60;
    public static final int NOTIFY_CODE_61 = 61;
    public static final int NOTIFY_CODE_62 = 62;
    public static final int NOTIFY_CODE_63 = 63;
    public static final int NOTIFY_CODE_64 = 64;
    public static final int NOTIFY_CODE_65 = 65;
    public static final int NOTIFY_CODE_66 = 66;
    public static final int NOTIFY_CODE_67 = 67;
    public static final int NOTIFY_CODE_68 = 68;
    public static final int NOTIFY_CODE_174 = 174;
    public static final int NOTIFY_CODE_175 = 175;
    public static final int NOTIFY_CODE_176 = 176;
    public static final int NOTIFY_CODE_177 = 177;
    public static final int NOTIFY_CODE_178 = 178;
    public static final int NOTIFY_CODE_179 = 179;
    public static final int NOTIFY_CODE_180 = 180;
    // 与 NOTIFY_CODE_180 取值相同
    public static final int NOTIFY_CODE_180_ALIAS = 180;
    public static final int NOTIFY_CODE_181 = 181;
    public static final int NOTIFY_CODE_182 = 182;
    public static final int NOTIFY_CODE_183 = 183;
    public static final int NOTIFY_CODE_184 = 184;
    public static final int NOTIFY_CODE_185 = 185;
    public static final int NOTIFY_CODE_186 = 186;
    public static final int NOTIFY_CODE_187 = 187;
    public static final int NOTIFY_CODE_188 = 188;
    public static final int NOTIFY_CODE_189 = 189;
    public static final int NOTIFY_CODE_190 = 190;
    public static final int NOTIFY_CODE_191 = 191;
    public static final int NOTIFY_CODE_192 = 192;
    public static final int NOTIFY_CODE_193 = 193;
    public static final int NOTIFY_CODE_194 = 194;
    public static final int NOTIFY_CODE_195 = 195;
    public static final int NOTIFY_CODE_196 = 196;
    public static final int NOTIFY_CODE_197 = 197;
}
