/* book_self_style_interface.js: evaluated in the book page after it loads (BookReadActivity, BookTwoEditActivity,
   SelfEditJsBridge). The page itself comes from the server and brings its own functions. */
(function () { window.shiqiScripts = (window.shiqiScripts || []).concat(['book_self_style_interface.js']); })();
