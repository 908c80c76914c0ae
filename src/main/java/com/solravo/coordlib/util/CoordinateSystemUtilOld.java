/*
 * Loads a CoordinateSystem from JSON text, or from the coordinate_system.json in a project folder,
 * using Gson. It returns null when the file is missing or parsing fails. Five enum types are read
 * through GsonEnumTypeAdapter, which stores enums as ints. Each adapter gets one constant of its
 * enum, and that constant's deserialize(int) turns a stored int back into a value.
 */
package com.solravo.coordlib.util;

import com.solravo.coordlib.enums.DatumEnum;
import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.enums.ProjectionEnum;
import com.solravo.coordlib.model.CoordinateSystem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;

public class CoordinateSystemUtilOld {


  /**
   * 导入坐标系统Json字符串
   * @param content Json字符串
   * @return 坐标系统对象
   */
  public static CoordinateSystem importCoordSysJsonString(  String content) {

    // A new Gson is built on each call. The constants passed in serve only as int decoders, so
    // each of these enum types implements GsonEnum.
    Gson gson = new GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(DatumEnum.class, new GsonEnumTypeAdapter<>(DatumEnum.NULL))
        .registerTypeAdapter(EllipsoidEnum.class, new GsonEnumTypeAdapter<>(EllipsoidEnum.WGS_84))
        .registerTypeAdapter(GridEnum.class, new GsonEnumTypeAdapter<>(GridEnum.NULL))
        .registerTypeAdapter(HFittingEnum.class, new GsonEnumTypeAdapter<>(HFittingEnum.NULL))
        .registerTypeAdapter(ProjectionEnum.class, new GsonEnumTypeAdapter<>(ProjectionEnum.GAUSS))
        .create();

    CoordinateSystem candidateCoordinateSystem;

    // Any exception thrown while parsing, including from the enum adapters, is turned into a null
    // result.
    try{
      candidateCoordinateSystem = gson.fromJson(content, CoordinateSystem.class);
    }catch (Exception e){
      return null;
    }

   return candidateCoordinateSystem;

  }

  /**
   * 导入坐标系统Json文件
   * @param prjFolder 工程文件夹
   * @return 坐标系统对象
   */
  public static CoordinateSystem importCoordSysJsonFile(  File prjFolder ) {

    File jsonFile = new File(prjFolder, "coordinate_system.json");
    // A missing file, or a directory with that name, returns null before anything is read.
    if (!jsonFile.exists() || jsonFile.isDirectory()) {
      return null;
    }
    String content = FileStringUtils.readString(new File(prjFolder, "coordinate_system.json"), "UTF-8");
    return importCoordSysJsonString(content);

  }



  /**
   * 自定义枚举类型的值的存取办法
   */
  public interface GsonEnum<E> {

    // 序列化成int的实现
    int serialize();

    // 反序列化成E类型的实现
    E deserialize(int i);
  }

  public static class GsonEnumTypeAdapter<E> implements JsonSerializer<E>, JsonDeserializer<E> {
    private final GsonEnum<E> gsonEnum;

    public GsonEnumTypeAdapter(GsonEnum<E> gsonEnum) {
      this.gsonEnum = gsonEnum;
    }

    /**
     * Writes the enum's own int code; a value that does not implement GsonEnum produces null.
     */
    public JsonElement serialize(E src, Type typeOfSrc, JsonSerializationContext context) {
      if (src instanceof GsonEnum) {
        return new JsonPrimitive(((GsonEnum) src).serialize());
      }

      return null;
    }

    public E deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
      // Reads the element as an int, so non-numeric JSON makes getAsInt throw, which
      // importCoordSysJsonString turns into null.
      if (null != json) {
        return gsonEnum.deserialize(json.getAsInt());
      }
      return null;
    }
  }

}
