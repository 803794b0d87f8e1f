package app.storage

import typeinfo.TypeHolder

/**
 * Holds the full generic type, which a plain class literal erases.
 */
class GroupTimestampsType : TypeHolder<MutableMap<String, List<Long>>>(){
  
}
