// Host side (stand-in for the device's equalizer effect): answers as a phone's five-band
// equalizer does, with ten built-in presets, a level range of -1500..1500 millibels, and
// usePreset setting the preset's band levels. Robolectric's own Equalizer has no presets.
package com.pelnotra.bassbooster.host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Five bands and ten presets are fixed here; on a phone, the band count, the presets and their
 * levels come from its effect engine.
 */
@Implements(Equalizer.class)
public class PhoneEqualizer extends ShadowEqualizer {
    private static final int LEVEL_RANGE = 1, BAND_LEVEL = 2, CURRENT_PRESET = 6, NUM_PRESETS = 7, PRESET_NAME = 8;
    static final String[] NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    static final short[][] LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer param = parameter.duplicate().order(ByteOrder.nativeOrder());
        switch (param.getInt(0)) {
            case NUM_PRESETS:
                return Optional.of(shorts((short) NAMES.length));
            case LEVEL_RANGE:
                // This range is fixed here, while getBandLevelRange on a device reports whatever
                // its effect engine supports.
                return Optional.of(shorts((short) -1500, (short) 1500));
            case BAND_LEVEL:
                return Optional.of(shorts((short) 0));
            case PRESET_NAME:
                byte[] name = NAMES[param.getInt(4)].getBytes(StandardCharsets.ISO_8859_1);
                return Optional.of(ByteBuffer.wrap(java.util.Arrays.copyOf(name, name.length + 1)));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        int status = super.native_setParameter(psize, param, vsize, value);
        ByteBuffer id = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        if (status == 0 && id.getInt(0) == CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            // Always writes bands 0 to 4, whatever the band count; on a device, a preset sets
            // however many bands the engine has.
            for (int band = 0; band < 5; band++) {
                byte[] key = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putInt(BAND_LEVEL).putInt(band).array();
                super.native_setParameter(8, key, 2, shorts(LEVELS[preset][band]).array());
            }
        }
        return status;
    }

    private static ByteBuffer shorts(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        buffer.rewind();
        return buffer;
    }
}
