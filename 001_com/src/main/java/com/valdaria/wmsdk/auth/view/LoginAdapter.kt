/*
 * Binds each LoginButtonData to an inflated item_login_button row, one row per list entry in list
 * order. Row taps go to the optional onItemClick callback supplied by the host. The adapter never
 * changes the list it was given, so item count and positions stay fixed.
 */
package com.valdaria.wmsdk.auth.view

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.wmsdk.auth.R

internal class LoginAdapter(
    private val buttons: List<LoginButtonData>,
    private val onItemClick: ((LoginButtonData) -> Unit)? = null
) : RecyclerView.Adapter<LoginAdapter.LoginViewHolder>() {

    class LoginViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.iconView)
        private val textView: TextView = view.findViewById(R.id.textView)
        private val buttonLayout: View = view.findViewById(R.id.buttonLayout)

        fun bind(data: LoginButtonData, onItemClick: ((LoginButtonData) -> Unit)?) {
            iconView.setImageResource(data.icon)
            textView.setText(data.text)
            // This plain colour is replaced right away by the rounded drawable below, which uses
            // the same colour.
            buttonLayout.setBackgroundColor(data.backgroundColor)
            textView.setTextColor(data.textColor)

            val backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // The radius is 6 dp in pixels, for example 18 px at density 3.0.
                cornerRadius = buttonLayout.context.resources.displayMetrics.density * 6
                setColor(data.backgroundColor)
            }
            buttonLayout.background = backgroundDrawable

            // The listener is set again on every bind, so a recycled holder reports its current
            // data and not the row it showed before. A null callback makes taps do nothing.
            itemView.setOnClickListener { onItemClick?.invoke(data) }
        }
    }

    override fun onBindViewHolder(holder: LoginViewHolder, position: Int) {
        holder.bind(buttons[position], onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_login_button, parent, false)
        return LoginViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }
}
