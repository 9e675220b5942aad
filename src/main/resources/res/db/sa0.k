5
big
cold
fast
happy
small
