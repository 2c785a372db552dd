/*
 * Turns Android view listener callbacks into cold Kotlin Flows. Each function registers its
 * listener when collection starts, sends every event into the callbackFlow channel, and removes
 * the listener in awaitClose once collection ends; conflate keeps only the newest unread event.
 * Each setter replaces whatever listener the view already had, so only one collector or listener
 * per view and event type works at a time.
 */
package com.velberia.shiyou.omnisdk.basic.view

import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/**
 * View的点击
 */
@ExperimentalCoroutinesApi
fun View.clicks(): Flow<Unit> = callbackFlow {
    val listener = View.OnClickListener {
        // trySend drops the event rather than suspending when the buffer is full; conflate keeps
        // only the latest value for a slow collector.
        trySend(Unit)
    }
    setOnClickListener(listener)
    // Clearing the listener on cancellation stops the view from keeping a reference to a closed
    // channel.
    awaitClose { setOnClickListener(null) }
}.conflate()

/**
 * AdapterView的Item点击
 */
@ExperimentalCoroutinesApi
fun <T : Adapter> AdapterView<T>.itemClickEvents(): Flow<AdapterViewItemClickEvent> =
        callbackFlow {
            val listener = AdapterView.OnItemClickListener { parent, view, position, id ->
                trySend(AdapterViewItemClickEvent(parent, view, position, id))
            }
            // Assigning replaces any item listener set elsewhere, including one from a second
            // collector.
            onItemClickListener = listener
            awaitClose { onItemClickListener = null }
        }.conflate()

/**
 * AdapterView的Item点击
 */
@ExperimentalCoroutinesApi
fun <T : Adapter> AdapterView<T>.itemClicks(): Flow<Int> =
        callbackFlow {
            val listener = AdapterView.OnItemClickListener { parent, view, position, id ->
                trySend(position)
            }
            onItemClickListener = listener
            awaitClose { onItemClickListener = null }
        }.conflate()

/**
 * View的长点击
 */
@ExperimentalCoroutinesApi
fun View.longClicks(): Flow<Unit> = callbackFlow {
    val listener = View.OnLongClickListener {
        trySend(Unit)
        // Returning true consumes the long press, so no ordinary click fires when the finger
        // lifts.
        return@OnLongClickListener true
    }
    setOnLongClickListener(listener)
    awaitClose { setOnLongClickListener(null) }
}.conflate()

/**
 * View的触屏事件
 */
@ExperimentalCoroutinesApi
fun View.touches(handled: (MotionEvent) -> Boolean = { true }): Flow<MotionEvent> =
        callbackFlow {
            // performClick runs for every touch event, including down, move and up, not once per
            // gesture.
            val listener = View.OnTouchListener { _, event ->
                this@touches.performClick()
                var flag = false
                // Events rejected by handled are neither emitted nor consumed, so returning false
                // lets the view handle them itself; the default accepts all.
                if (handled(event)) {
                    trySend(event)
                    flag = true
                }
                return@OnTouchListener flag
            }
            setOnTouchListener(listener)
            awaitClose { setOnTouchListener(null) }
        }.conflate()
