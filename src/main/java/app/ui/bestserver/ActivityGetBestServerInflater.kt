/*
 * Inflates the best-server screen layout and turns it into an ActivityGetBestServerBinding. It
 * looks up thirteen view IDs one at a time in a fixed order, and the first one that is absent
 * stops the process with a NullPointerException naming that resource. Six of the views are only
 * checked for presence; the other seven, with the root, are passed to the binding constructor.
 * Callers get either a complete binding or an exception, never a partial one.
 */
package app.ui.bestserver

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.ui.binding.ActivityGetBestServerBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
object ActivityGetBestServerInflater : (LayoutInflater) -> ActivityGetBestServerBinding {
  override fun invoke(p1: LayoutInflater): ActivityGetBestServerBinding {
    // With no parent and attachToRoot false, the view comes back detached, so the caller must
    // attach it, and the root's layout_* attributes from the XML are not turned into layout
    // params.
    val root = p1.inflate(R.layout.activity_get_best_server, null, false)
    // Each branch repeats the same pattern with a new ID variable; reordering the branches only
    // changes which missing view is reported first.
    val id = R.id.group_ask_find
    // The two Group views, like iv_earth and iv_get_best_server_tag after them, must exist in the
    // layout even though the binding never receives them.
    if (ViewBindings.findChildViewById<Group>(root, id) == null) {
      // getResourceName yields the package:type/entry form, so the message ends with the fully
      // qualified ID of the missing view.
      val missingId = root.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    } else {
      val id_ = R.id.group_test
      if (ViewBindings.findChildViewById<Group>(root, id_) == null) {
        val missingId = root.resources.getResourceName(id_)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      } else {
        val id__ = R.id.iv_earth
        if (ViewBindings.findChildViewById<AppCompatImageView>(root, id__) == null) {
          val missingId = root.resources.getResourceName(id__)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        } else {
          val id___ = R.id.iv_get_best_server_tag
          if (ViewBindings.findChildViewById<AppCompatImageView>(root, id___) == null) {
            val missingId = root.resources.getResourceName(id___)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
          } else {
            val id____ = R.id.iv_server_list
            // From here on, found views are kept in locals because the binding constructor needs
            // them.
            val ivServerList = ViewBindings.findChildViewById<AppCompatImageView>(root, id____)
            if (ivServerList == null) {
              val missingId = root.resources.getResourceName(id____)
              throw NullPointerException("Missing required view with ID: ".plus(missingId))
            } else {
              val id_____ = R.id.iv_server_recommendation
              val ivServerRecommendation = ViewBindings.findChildViewById<AppCompatImageView>(root, id_____)
              if (ivServerRecommendation == null) {
                val missingId = root.resources.getResourceName(id_____)
                throw NullPointerException("Missing required view with ID: ".plus(missingId))
              } else {
                val id______ = R.id.iv_server_speed
                val ivServerSpeed = ViewBindings.findChildViewById<AppCompatImageView>(root, id______)
                if (ivServerSpeed == null) {
                  val missingId = root.resources.getResourceName(id______)
                  throw NullPointerException("Missing required view with ID: ".plus(missingId))
                } else {
                  val id_______ = R.id.tv_agree
                  val tvAgree = ViewBindings.findChildViewById<BLTextView>(root, id_______)
                  if (tvAgree == null) {
                    val missingId = root.resources.getResourceName(id_______)
                    throw NullPointerException("Missing required view with ID: ".plus(missingId))
                  } else {
                    // tv_find_server and tv_get_server_agree are presence checks only, like the
                    // first four IDs.
                    val id________ = R.id.tv_find_server
                    if (ViewBindings.findChildViewById<AppCompatTextView>(root, id________) == null) {
                      val missingId = root.resources.getResourceName(id________)
                      throw NullPointerException("Missing required view with ID: ".plus(missingId))
                    } else {
                      val id_________ = R.id.tv_get_server_agree
                      if (ViewBindings.findChildViewById<BLTextView>(root, id_________) == null) {
                        val missingId = root.resources.getResourceName(id_________)
                        throw NullPointerException("Missing required view with ID: ".plus(missingId))
                      } else {
                        val id__________ = R.id.tv_server_list
                        val tvServerList = ViewBindings.findChildViewById<AppCompatTextView>(root, id__________)
                        if (tvServerList == null) {
                          val missingId = root.resources.getResourceName(id__________)
                          throw NullPointerException("Missing required view with ID: ".plus(missingId))
                        } else {
                          val id___________ = R.id.tv_server_recommendation
                          val tvServerRecommendation = ViewBindings.findChildViewById<AppCompatTextView>(root, id___________)
                          if (tvServerRecommendation == null) {
                            val missingId = root.resources.getResourceName(id___________)
                            throw NullPointerException("Missing required view with ID: ".plus(missingId))
                          } else {
                            val id____________ = R.id.tv_server_speed
                            val tvServerSpeed = ViewBindings.findChildViewById<AppCompatTextView>(root, id____________)
                            if (tvServerSpeed == null) {
                              val missingId = root.resources.getResourceName(id____________)
                              throw NullPointerException("Missing required view with ID: ".plus(missingId))
                            } else {
                              // The cast requires the layout's top element to be a
                              // BLConstraintLayout, or a ClassCastException is thrown; the
                              // argument order must match the binding constructor's parameters.
                              return ActivityGetBestServerBinding(root as BLConstraintLayout, ivServerList, ivServerRecommendation, ivServerSpeed, tvAgree, tvServerList, tvServerRecommendation, tvServerSpeed)
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
