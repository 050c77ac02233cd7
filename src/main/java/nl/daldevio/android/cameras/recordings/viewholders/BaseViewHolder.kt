/*
 * Open RecyclerView ViewHolder base shared by the recordings holders; it adds nothing itself.
 */
package nl.daldevio.android.cameras.recordings.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
