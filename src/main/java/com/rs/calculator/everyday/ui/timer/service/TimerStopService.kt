/*
 * An empty singleton event; posting it to EventBus stops a running TimerService.
 */
package com.rs.calculator.everyday.ui.timer.service

object TimerStopService
