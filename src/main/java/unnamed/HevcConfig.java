package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {

    private static final int NAL_UNIT_TYPE_SPS = 33;

    /**
     * The concatenated NAL units, each prefixed with a start code, or an empty list if there are none.
     */
    public final List<byte[]> initializationData;
    /**
     * The length of the NAL unit length field in bytes.
     */
    public final int nalUnitLengthFieldLength;
    /**
     * The video's width in pixels, or -1 if not known.
     */
    public final int width;
    /**
     * The video's height in pixels, or -1 if not known.
     */
    public final int height;
    /**
     * The video's pixel width aspect ratio.
     */
    public final float pixelWidthHeightRatio;
    /**
     * A codecs string representing the video format, or null if not known.
     */
    @Nullable
    public final String codecs;

    private HevcConfig(
            List<byte[]> initializationData, int nalUnitLengthFieldLength, int width, int height,
            float pixelWidthHeightRatio, @Nullable String codecs) {
        this.initializationData = initializationData;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.codecs = codecs;
    }

    /**
     * Parses an HEVC decoder configuration record.
     */
    public static HevcConfig parse(ParsableByteArray data) throws ParserException {
        try {
            data.skipBytes(21);
            int lengthSizeMinusOne = data.readUnsignedByte() & 0x03;

            // Calculate the combined size of all NAL units.
            int numberOfArrays = data.readUnsignedByte();
            int csdLength = 0;
            int csdStartPosition = data.getPosition();
            for (int i = 0; i < numberOfArrays; i++) {
                data.skipBytes(1); // NAL unit type byte
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    csdLength += 4 + nalUnitLength; // Start code and NAL unit.
                    data.skipBytes(nalUnitLength);
                }
            }

            // Concatenate the codec-specific data into a single buffer.
            data.setPosition(csdStartPosition);
            byte[] csdBuffer = new byte[csdLength];
            String codecs = null;
            int csdBufferPosition = 0;
            int width = -1;
            int height = -1;
            float pixelWidthHeightRatio = 1.0F;
            for (int i = 0; i < numberOfArrays; i++) {
                int nalUnitType = data.readUnsignedByte() & 0x7F;
                int numberOfNalUnits = data.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    System.arraycopy(NalUnitUtil.NAL_START_CODE, 0, csdBuffer, csdBufferPosition,
                            NalUnitUtil.NAL_START_CODE.length);
                    csdBufferPosition += NalUnitUtil.NAL_START_CODE.length;
                    System.arraycopy(data.getData(), data.getPosition(), csdBuffer, csdBufferPosition,
                            nalUnitLength);
                    if (nalUnitType == NAL_UNIT_TYPE_SPS && j == 0) {
                        NalUnitUtil.H265SpsData spsInfo =
                                NalUnitUtil.parseH265SpsNalUnit(
                                        csdBuffer, csdBufferPosition, csdBufferPosition + nalUnitLength);
                        width = spsInfo.width;
                        height = spsInfo.height;
                        pixelWidthHeightRatio = spsInfo.pixelWidthHeightRatio;
                        codecs =
                                CodecSpecificDataUtil.buildHevcCodecString(
                                        spsInfo.generalProfileSpace,
                                        spsInfo.generalTierFlag,
                                        spsInfo.generalProfileIdc,
                                        spsInfo.generalProfileCompatibilityFlags,
                                        spsInfo.constraintBytes,
                                        spsInfo.generalLevelIdc);
                    }
                    csdBufferPosition += nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }

            List<byte[]> initializationData =
                    csdLength == 0 ? Collections.emptyList() : Collections.singletonList(csdBuffer);
            return new HevcConfig(initializationData, lengthSizeMinusOne + 1, width, height,
                    pixelWidthHeightRatio, codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.createForMalformedContainer("Error parsing HEVC config", e);
        }
    }

}
