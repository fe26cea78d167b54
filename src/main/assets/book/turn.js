/* turn.js: placeholder of the flip-book page copied by BookReadActivity5; the pages show one after another. */
