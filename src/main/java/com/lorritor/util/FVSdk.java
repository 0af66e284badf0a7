package com.lorritor.util;

import com.lianlian.face.FaceAr;

/** The liveness actions the SDK asks for. */
public class FVSdk {
    public enum FVLivingType {
        FVLivingBlink(1, FaceAr.BLINK),
        FVLivingSmile(2, FaceAr.SMILE),
        FVLivingFaceToLeft(3, FaceAr.LEFT),
        FVLivingFaceToRight(4, FaceAr.RIGHT),
        FVLivingShake(5, FaceAr.SHAKE);

        private final int code;
        private final int faceType;

        FVLivingType(int code, int faceType) {
            this.code = code;
            this.faceType = faceType;
        }

        /** The action's code in the server's records. */
        public int getCode() {
            return code;
        }

        /** The engine's type for the action. */
        public int getFaceType() {
            return faceType;
        }
    }
}
