/*
 * Reads a JSON tile map from the internal files and fills two caller-owned maps, adding to
 * whatever they already hold. Layers are walked in order through sibling links. The layer named
 * "Objects" has its objects grouped by their "type" string into objectsJson. Every other layer's
 * "data" tile indices become CSV text with mapTilesWidth values per row, stored in mapLayers under
 * the layer name.
 */
package com.tallevio.evilbones.mmm.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import org.flixel.FlxTilemap;

public class RmbsTiledJsonParser {
   @SuppressWarnings("empty-statement")
    public static void parseMap(String mapJson, int mapTilesWidth, HashMap<String, String> mapLayers, HashMap<String, Array<JsonValue>> objectsJson) {
     JsonValue map = new JsonReader().parse(Gdx.files.internal(mapJson));
     JsonValue layer = map.get("layers").child();
     // Runs once per layer entry, and layer is advanced with next() at the end of each pass
     // instead of being indexed.
     for (int l=0, cantLayers = map.get("layers").size; l < cantLayers; l++) {
        String name = layer.getString("name");
        JsonValue object;

        if (name.equals("Objects")) {
           JsonValue objTodos = layer.get("objects");
           object = objTodos.child();
           for (int i = 0, cantObjs = objTodos.size; i < cantObjs; i++) {
              Array<JsonValue> objectData;


              String type = object.getString("type");
              try
              {
                 // ya hubo un layer anterior con este tipo de objeto
                 objectData = objectsJson.get(type);
                 // When no array exists yet for this type, get returns null and this add throws,
                 // so the catch starts a new array.
                 objectData.add(object);
              }
              catch(NullPointerException mapNull)
              {
                 // el array entra vacío
                 objectData = new Array<JsonValue>();
                 objectData.add(object);
              }

              objectsJson.put(object.getString("type"), objectData);

              // traigo el siguiente objeto
              try
              {
                 object = object.next();
              }
              // no hay más objetos
              catch(NullPointerException endObjs)
              {
                 break;
              }
           }
        }
        else
        {
           try
           {
              // A layer without "data" makes get return null, so asIntArray throws and the empty
              // catch leaves that layer out of mapLayers.
              mapLayers.put(name, FlxTilemap.arrayToCSV(layer.get("data").asIntArray(), mapTilesWidth));
           }
           catch(NullPointerException mediaCapaNoTilesnoera)
           {

           }
        }

        // traigo la siguiente capa
        try
        {
           layer = layer.next();
        }
        // no hay más capas
        catch(NullPointerException endLayers)
        {
           break;
        }
     }
  }
}
