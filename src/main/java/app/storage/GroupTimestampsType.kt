/*
 * Gson type token capturing MutableMap<String, List<Long>> for generic deserialization.
 */
package app.storage

import com.google.gson.reflect.TypeToken
class GroupTimestampsType : TypeToken<MutableMap<String, List<Long>>>(){
  
}
