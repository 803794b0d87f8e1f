package app.storage

import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Holds the full generic type, which a plain class literal erases.
 */
class GroupTimestampsType : TypeHolder<MutableMap<String, List<Long>>>(){
  
}
