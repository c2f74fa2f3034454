// Stand-in for LikeButton's OnLikeListener (com.like, not served here), with the member names the app calls:
// a() is called when the button becomes liked, b() when it becomes unliked.
package com.like;

public interface OnLikeListener {

    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
