/*
 * Reads the fixed-layout header of several binary grid formats (ZGF, GGF, GEOID99, GRD and a
 * type-4 XY grid) from a RandomAccessFile into one header object, then reads single node values
 * from the same file. The static readers fill each field from fixed byte positions or derive it
 * from the extents, and each branch sets headOffset, the byte where node values begin. getValueAt
 * relies on name, move, headOffset, the grid sizes and the GGF scale flags, so a header must be
 * parsed before values are read. The small read helpers decode fixed-width chunks through
 * BytesUtil.
 */
package com.solravo.coordlib.grid;

import android.util.Log;

import cn.liuyanbing.surveyor.model.util.CUtil;

import com.solravo.coordlib.enums.GridBinTypeEnum;
import com.solravo.coordlib.util.BytesUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Holds the parsed header state; instances come from readHGridFileHeader or readXYGridFileHeader,
 * and getValueAt turns grid indices into file positions from that state.
 */
public class GridBinHeader implements Serializable {

    /**
     * 区别不同版本的文件头文件
     */
    private int version = -1;

    /**
     * Byte length of the GGF header, where GGF values start; the ZGF (146 - 50 = 96) and GEOID99
     * (146 - 102 = 44) offsets are derived from it.
     */
    private static final int GRID_HEADER_LENGTH = 146;

    /**
     * 格网文件的纬度间隔 latitude interval
     */
    private double latInterval;

    /**
     * 格网文件的经度间隔 longitude interval
     */
    private double longInterval;

    /**
     * 格网文件的纬度最小值
     */
    private double latMin;

    /**
     * 格网文件的纬度最大值
     */
    private double latMax;

    /**
     * 格网文件的经度最小值
     */
    private double longMin;

    /**
     * 格网文件的经度最大值
     */
    private double longMax;

    /**
     * ggf 使用
     */
    //是否为对格网值进行缩放
    private boolean isGridScale = false;
    //对格网值进行缩放的值
    private double gridScale = 1;
    //是否为缺失值设置标记
    private boolean isGridMissing = false;
    //设置的缺失值
    private double gridMissing;
    //改正数单位
    private float unitScale = 1;

    //是否为double类型的值 false代表float
    private boolean isDoubleValue = false;

    /**
     * 文件类型 0：GRD 1：bin（一般格网和ggf）
     */
    private int kind;
    /**
     * 内插方式
     */
    private int model;
    //插值值是直接内插还是格网文件差值后内插
    private int move;
    //格网的纬度方向点数
    private int latGridSize;
    //格网的经度方向点数
    private int longGridSize;
    //格网名字（GRD:path）
    private String name;

    /**
     * 读取文件的buffer
     */
    public byte[] buffer = null;

    /**
     *  文件头偏移，就是从多少字节开始读取值
     */
    public int headOffset = 0;

    /**
     * Only readXYGridFileHeader and setFilePath set this; readHGridFileHeader leaves it empty and
     * puts the GRD path into name instead.
     */
    private String filePath = "";

    /**
     * Dispatches on type, and each branch reads its own layout and sets model, move, kind, name
     * and headOffset; an unlisted type returns a header with default field values and a null name.
     */
    public static GridBinHeader readHGridFileHeader(RandomAccessFile raf,
                                                    String filePath, GridBinTypeEnum type)
            throws IllegalStateException, IOException {
        GridBinHeader result = new GridBinHeader();
        switch (type) {
            case ZGF:
                // ZGF fields start at byte 8: six doubles and five ints occupy bytes 8 to 76.
                raf.seek(8L);
                result.latMin = raf.readDouble();
                result.latMax = readDouble(raf);
                result.longMin = readDouble(raf);
                result.longMax = readDouble(raf);
                result.latInterval = readDouble(raf);
                result.longInterval = readDouble(raf);
                result.latGridSize = readInt(raf);
                result.longGridSize = readInt(raf);
                result.kind = readInt(raf);
                result.model = readInt(raf);
                result.move = readInt(raf);
                //名字位于 86-96 字节
                raf.seek(86L);
                byte[] name1 = new byte[10];
                raf.read(name1);
                result.name = "ZGF:" + new String(name1);
                // 146 - 50 = 96, the byte just past the name, so node values follow the name
                // directly.
                result.headOffset = GRID_HEADER_LENGTH-50;
                break;
            case GGF:
                // The GGF reads below go up to byte 141 and data starts at 146, so shorter files
                // are rejected before any field is read.
                if (raf.length() < GRID_HEADER_LENGTH) {
                    throw new IllegalStateException("GGF file is too short");
                }
                // A 32-byte name fills bytes 16 to 48, and the extents, intervals and sizes follow
                // contiguously up to byte 104.
                raf.seek(16L);
                byte[] name2 = new byte[32];
                raf.read(name2);
                result.name = "GGF:" + new String(name2);
                result.latMin = readDouble(raf);
                result.latMax = readDouble(raf);
                result.longMin = readDouble(raf);
                result.longMax = readDouble(raf);
                result.latInterval = readDouble(raf);
                result.longInterval = readDouble(raf);
                result.latGridSize = readInt(raf);
                result.longGridSize = readInt(raf);
                // A zero step is derived from the extent, e.g. latMin 20, latMax 50, 31 rows gives
                // (50 - 20) / 30 = 1.0; a non-positive or NaN result is rejected.
                if (result.latInterval == 0) {
                    result.latInterval = (result.latMax - result.latMin)
                            / (result.latGridSize - 1);
                    if (result.latInterval <= 0 || Double.isNaN(result.latInterval)) {
                        throw new IllegalStateException("Lat interval illegal");
                    }
                } else {
                    // With an explicit step, the last row must land on latMax as judged by
                    // CUtil.isEqual.
                    if (!CUtil.isEqual(result.latMin
                            + (result.latGridSize - 1) * result.latInterval, result.latMax)) {
                        throw new IllegalStateException("Lat Grid is inconsistent with Min and Step");
                    }
                }
                if (result.longInterval == 0) {
                    result.longInterval = (result.longMax - result.longMin)
                            / (result.longGridSize - 1);
                    if (result.longInterval <= 0 || Double.isNaN(result.longInterval)) {
                        throw new IllegalStateException("Long interval illegal");
                    }
                } else {
                    // Longitude accepts either size - 1 or size steps, e.g. min 0, step 1, 360
                    // columns, max 360 passes through the second test.
                    if (!CUtil.isEqual(result.longMin
                            + (result.longGridSize - 1) * result.longInterval, result.longMax)
                            && !CUtil.isEqual(result.longMin
                            + result.longGridSize * result.longInterval, result.longMax)) {
                        throw new IllegalStateException("Long Grid is inconsistent with Min and Step");
                    }
                }
                Log.d("GridBinHeader", "GGF check over");
                // Missing-value marker at byte 120, scale divisor at byte 128.
                raf.seek(120L);
                result.gridMissing = readDouble(raf);
                result.gridScale = readDouble(raf);
                raf.seek(138L);
                byte[] noNull = new byte[1];
                raf.read(noNull);
                // Flag byte 138: bit 1 enables scaling and bit 2 enables the missing-value check
                // in getValueAt.
                result.isGridScale = result.bitSet(noNull[0], 1);
                result.isGridMissing = result.bitSet(noNull[0], 2);
                raf.seek(139L);
                byte[] mm = new byte[1];
                raf.read(mm);
                // The lowest set bit of byte 139 picks the unit factor; if bits 0 to 6 are all
                // clear, unitScale keeps its default of 1.
                if (result.bitSet(mm[0], 0)) { // bit 0 is 'Millimemeters'
                    result.unitScale = 0.001f;
                } else if (result.bitSet(mm[0], 1)) { // bit 1 is 'CenTimeters'
                    result.unitScale = 0.01f;
                } else if (result.bitSet(mm[0], 2)) { // Meters
                    result.unitScale = 1.0f;
                } else if (result.bitSet(mm[0], 3)) { // Inches
                    result.unitScale = 25.4e-3f;
                } else if (result.bitSet(mm[0], 4)) { // Feet
                    result.unitScale = 30.48e-2f;
                } else if (result.bitSet(mm[0], 5)) {
                    result.unitScale = 25.4e-3f;
                } else if (result.bitSet(mm[0], 6)) {
                    result.unitScale = 30.48e-2f;
                }
                raf.seek(140L);
                byte[] no = new byte[1];
                raf.read(no);
                // Byte 140 chooses the model: bit 2 gives 3, else bit 3 or 4 gives 2, else 1.
                if (result.bitSet(no[0], 2)) {
                    result.model = 3;
                } else if (result.bitSet(no[0], 3)||result.bitSet(no[0], 4)) {
                    result.model = 2;
                } else {
                    result.model = 1;
                }
                raf.seek(141L);
                byte[] doubleValue = new byte[1];
                raf.read(doubleValue);
                // Bits 4 or 5 of byte 141 mark 8-byte double values; otherwise getValueAt reads
                // 4-byte floats.
                if (result.bitSet(doubleValue[0], 4)
                        || result.bitSet(doubleValue[0], 5)) {
                    result.isDoubleValue = true;
                } else {
                    result.isDoubleValue = false;
                }
                // move 0 sends GGF reads to the branch of getValueAt that applies scale, unit and
                // missing value.
                result.move = 0;
                result.kind = 1;
                raf.seek(GRID_HEADER_LENGTH);
                result.headOffset = GRID_HEADER_LENGTH;
                break;
            case GEOID99:
                // No seek here, so the fields are read from wherever the caller left the file
                // pointer.
                result.latMin = readDouble(raf);
                result.longMin = readDouble(raf);
                result.latInterval = readDouble(raf);
                result.longInterval = readDouble(raf);
                result.latGridSize = readInt(raf);
                result.longGridSize = readInt(raf);
                result.kind = readInt(raf);
                // The maxima are computed from min + (size - 1) * step, because this layout stores
                // no maxima.
                result.latMax = result.getLatMin()
                        + (result.getLatGridSize() - 1)
                        * result.getLatInterval();
                result.longMax = result.getLongMin()
                        + (result.getLongGridSize() - 1)
                        * result.getLongInterval();
                if (Math.abs(result.latMin
                        + (result.latGridSize - 1) * result.latInterval
                        - result.latMax) > 0.0001) {
                    throw new IllegalStateException("Lat Grid is inconsistent with Min and Step");
                }
                if (Math.abs(result.longMin
                        + (result.longGridSize - 1) * result.longInterval
                        - result.longMax) > 0.0001) {
                    throw new IllegalStateException("Long Grid is inconsistent with Min and Step");
                }
                Log.d("GridBinHeader", "GEOID99 check over");
                result.model = 2;
                result.move = 0;
                result.kind = 1;
                result.name = "BinGEOID99";
                // 146 - 102 = 44, the four doubles (32 bytes) plus three ints (12 bytes) read
                // above.
                result.headOffset = GRID_HEADER_LENGTH - 102;
                break;
            case GRD:
                // GRD stores longitude bounds first, then latitude, then the two steps.
                raf.seek(0L);
                result.longMin = readDouble(raf);
                result.longMax = readDouble(raf);
                result.latMin = readDouble(raf);
                result.latMax = readDouble(raf);
                result.longInterval = readDouble(raf);
                result.latInterval = readDouble(raf);
                // Adding 0.05 before truncating absorbs rounding error, e.g. a span of 10 with
                // step 0.5 giving 19.9999999 still yields 21 nodes instead of 20.
                result.longGridSize = (int) ((result.longMax - result.longMin)
                        / result.longInterval + 1 + 0.05);
                result.latGridSize = (int) ((result.latMax - result.latMin)
                        / result.latInterval + 1 + 0.05);
                result.model = 3;
                result.move = 0;
                result.kind = 0;
                result.name = "GRD:" + filePath;
                // 48 bytes is the six doubles read above.
                result.headOffset = 48;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Only type 4 is parsed; it reads the GRD layout but stores no node counts and uses model 4.
     */
    public static GridBinHeader readXYGridFileHeader(RandomAccessFile raf,
                                                     String filePath, int type) throws IOException {
        GridBinHeader result = new GridBinHeader();

        switch (type) {
            case 4:
                raf.seek(0L);
                result.longMin = readDouble(raf);
                result.longMax = readDouble(raf);
                result.latMin = readDouble(raf);
                result.latMax = readDouble(raf);
                result.longInterval = readDouble(raf);
                result.latInterval = readDouble(raf);
                // Sizes stay 0, so index arithmetic in getValueAt would give 0 * k + j for this
                // header.
                result.longGridSize = 0;
                result.latGridSize = 0;
                result.model = 4;
                result.move = 0;
                result.kind = 0;
                result.name = "GRD:" + filePath;
                result.headOffset = 48;
                break;
            default:
                break;
        }
        // filePath is recorded for every type, including ones the switch does not handle.
        result.filePath = filePath;
        return result;
    }

    /**
     * 读取double
     */
    public static double readDouble(RandomAccessFile raf) throws IOException {
        // Reads 8 bytes from the current position, advancing the pointer, and BytesUtil decodes
        // them; readFloat, readInt and readShort work the same way with 4, 4 and 2 bytes.
        byte[] bytes = new byte[8];
        raf.read(bytes);
        return BytesUtil.getDouble(bytes);

    }

    /**
     * 读取float
     */
    public static float readFloat(RandomAccessFile raf) throws IOException {
        byte[] bytes = new byte[4];
        raf.read(bytes);
        return BytesUtil.getFloat(bytes);

    }

    /**
     * 读取int
     */
    public static int readInt(RandomAccessFile raf) throws IOException {
        byte[] bytes = new byte[4];
        raf.read(bytes);
        return BytesUtil.getInt(bytes);

    }

    /**
     * 读取short
     */
    public static short readShort(RandomAccessFile raf) throws IOException {
        byte[] bytes = new byte[2];
        raf.read(bytes);
        return BytesUtil.getShort(bytes);
    }

    /**
     * @param k         the 'k' index
     * @param j         the 'j' index
     * @param vertHGrid 是否读取垂直格网，如果为false 则为水平格网
     * @param lon       是否读取经度格网数据 如果为false 则为纬度
     * @return 格网点的值，读取失败时为0
     */
    public final float getValueAt(RandomAccessFile fileLoader, int k, int j,
                                  boolean vertHGrid, boolean lon) {
        // Maps row k and column j to a byte position from headOffset, the grid sizes and the value
        // width, and reads one value there; the move and GGF name prefix choose the layout.
        try {
            if (this.getMove() == 1) {
                if (!this.getName().startsWith("GGF")) {
                    // Rows are counted from the end, e.g. 5 rows of 10 columns, k = 0, j = 3 gives
                    // index (5 - 0 - 1) * 10 + 3 = 43.
                    int index = (this.getLatGridSize() - k - 1)
                            * this.getLongGridSize() + j;
                    if (vertHGrid) {
                        // A vertical grid holds one 4-byte float per node.
                        fileLoader.seek(index * 4L + headOffset);
                    } else {
                        // A horizontal grid holds an 8-byte record per node, with the longitude
                        // float at +0 and the latitude float at +4.
                        if (lon) {
                            fileLoader.seek(index * 8L
                                    + headOffset);
                        } else {
                            fileLoader.seek(index * 8L + headOffset
                                    + 4L);
                        }
                    }
                    return readFloat(fileLoader);
                } else {
                    // A GGF header combined with move 1 yields 0 without reading.
                    return 0;
                }
            } else {
                if (this.getName().startsWith("GGF")) {
                    // Same row flip as above; the node width is 8 or 4 bytes according to
                    // isDoubleValue.
                    int index = (this.getLatGridSize() - k - 1)
                            * this.getLongGridSize() + j;
                    if (isDoubleValue) {
                        fileLoader.seek(index * 8L + headOffset);
                    } else {
                        fileLoader.seek(index * 4L + headOffset);
                    }
                    // The raw value is compared exactly with gridMissing; a match returns 0,
                    // otherwise the pointer is restored so the value can be read again for
                    // scaling.
                    if (isGridMissing) {
                        long valuePosition = fileLoader.getFilePointer();
                        double rawValue = isDoubleValue ? readDouble(fileLoader) : readFloat(fileLoader);
                        if (rawValue == gridMissing) {
                            return 0;
                        }
                        // 回到值的起始位置再读取
                        fileLoader.seek(valuePosition);
                    }
                    if (isDoubleValue) {
                        // Scaling divides by gridScale and then applies the unit factor, e.g. raw
                        // 1234 with scale 1000 in millimetres gives 1.234 * 0.001; a zero scale is
                        // skipped to avoid dividing by it.
                        if (isGridScale && gridScale != 0) {
                            return (float) ((readDouble(fileLoader) / gridScale) * unitScale);
                        } else {
                            return (float) (readDouble(fileLoader) * unitScale);
                        }
                    } else {
                        if (isGridScale && gridScale != 0) {
                            return (readFloat(fileLoader) / (float) gridScale)
                                    * unitScale;
                        } else {
                            return readFloat(fileLoader)
                                    * unitScale;
                        }
                    }
                } else {
                    // Without a GGF prefix and move not 1, rows are taken in file order with no
                    // flip.
                    int index = this.getLongGridSize() * k + j;
                    if (vertHGrid) {
                        fileLoader.seek(index * 4L + headOffset);
                    } else {
                        if (lon) {
                            fileLoader.seek(index * 8L
                                    + headOffset);
                        } else {
                            fileLoader.seek(index * 8L + headOffset
                                    + 4L);
                        }
                    }
                    return readFloat(fileLoader);
                }

            }
        } catch (IOException e) {
            // A read failure also returns 0, so callers cannot tell it apart from a stored zero.
            e.printStackTrace();
            return 0;
        }
    }

    private boolean bitSet(byte b, int position) {
        // Position 0 is the least significant bit, e.g. b = 0x06 has bits 1 and 2 set.
        return ((b & (1 << position)) != 0);
    }



    /**
     * get the latInterval
     *
     * @return the latInterval
     */
    public final double getLatInterval() {
        return latInterval;
    }

    /**
     * get the longInterval
     *
     * @return the longInterval
     */
    public final double getLongInterval() {
        return longInterval;
    }

    /**
     * get the latMin
     *
     * @return the latMin
     */
    public final double getLatMin() {
        return latMin;
    }

    /**
     * get the latMax
     *
     * @return the latMax
     */
    public final double getLatMax() {
        return latMax;
    }

    /**
     * get the longMin
     *
     * @return the longMin
     */
    public final double getLongMin() {
        return longMin;
    }

    /**
     * get the longMax
     *
     * @return the longMax
     */
    public final double getLongMax() {
        return longMax;
    }

    /**
     * get the kind
     *
     * @return the kind
     */
    public final int getKind() {
        return kind;
    }

    /**
     * get the model
     *
     * @return the model
     */
    public final int getModel() {
        return model;
    }

    /**
     * set the model
     *
     * @param model the model to set
     */
    public final void setModel(int model) {
        // Overrides the model chosen while the header was parsed.
        this.model = model;
    }

    /**
     * get the move
     *
     * @return the move
     */
    public final int getMove() {
        return move;
    }

    /**
     * get the latGridSize
     *
     * @return the latGridSize
     */
    public final int getLatGridSize() {
        return latGridSize;
    }

    /**
     * get the longGridSize
     *
     * @return the longGridSize
     */
    public final int getLongGridSize() {
        return longGridSize;
    }

    /**
     * get the name
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
