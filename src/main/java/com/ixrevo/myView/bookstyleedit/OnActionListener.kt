package com.ixrevo.myView.bookstyleedit

/**
 * The host of the edit buttons that receives their actions (notifyAction). The same role as
 * ActionListener, which the edit activity implements.
 */
typealias OnActionListener = ActionListener
